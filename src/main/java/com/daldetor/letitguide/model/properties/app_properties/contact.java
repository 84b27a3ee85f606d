/*
 * Declares an empty class with no fields or methods.
 */
package com.daldetor.letitguide.model.properties.app_properties;

public class contact {

}
