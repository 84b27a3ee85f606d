package com.daldetor.letitguide.model.local_ad;

/**
 * An ad of the guide's ads call. Nothing reads its contents, so it keeps none.
 */
public class Ad {
}
