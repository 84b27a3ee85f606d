package com.daldetor.letitguide.model.subscription;

/**
 * The payment customer data beside a profile. Nothing reads its contents, so it keeps none.
 */
public class CustomerData {
}
