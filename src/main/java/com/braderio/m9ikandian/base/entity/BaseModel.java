package com.braderio.m9ikandian.base.entity;

import java.io.Serializable;

/**
 * Common base of the app's entities, so that they can travel in Intents and Bundles.
 */
public class BaseModel implements Serializable {
}
