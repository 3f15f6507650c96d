package com.braderio.m9ikandian.base.entity;

/**
 * One entry of MyTvTabModel's list. No caller reads a member of it yet.
 */
public class MyTvTabInfo extends BaseModel {
}
