package com.daldetor.letitguide.model.properties.filters;

/**
 * A filter of the guide's properties. Only stored; nothing reads its contents, so it keeps none.
 */
public class Filter {
}
