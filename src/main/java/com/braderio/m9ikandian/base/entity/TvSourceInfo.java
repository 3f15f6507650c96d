package com.braderio.m9ikandian.base.entity;

/**
 * One live-TV source in LiveSourceResponse's list. No caller reads a member of it yet.
 */
public class TvSourceInfo extends BaseModel {
}
