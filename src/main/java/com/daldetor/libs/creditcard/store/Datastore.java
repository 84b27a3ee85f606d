/*
 * Declares the preference keys for a stored card number, security code, expiration, holder name
 * and remember flag; each method returns an entry for its key.
 */
package com.daldetor.libs.creditcard.store;

import com.lacronicus.easydatastorelib.BooleanEntry;
import com.lacronicus.easydatastorelib.Preference;
import com.lacronicus.easydatastorelib.StringEntry;

public interface Datastore {

    @Preference("credit_card")
    StringEntry creditCard();

    @Preference("cvc")
    StringEntry cvc();

    @Preference("expiration")
    StringEntry expiration();

    @Preference("name")
    StringEntry name();

    @Preference("remember")
    BooleanEntry remember();

}
