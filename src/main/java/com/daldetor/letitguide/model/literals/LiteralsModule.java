package com.daldetor.letitguide.model.literals;

/**
 * The literals model from which some of the information modules extend
 */
public abstract class LiteralsModule {
}
