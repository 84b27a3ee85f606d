/*
 * Routes bind and pack calls to CreditCardFragmentAutoBundle when the target is exactly a
 * CreditCardFragment. Objects of any other class are silently ignored.
 */
package com.zalnevex.autobundle;

import android.content.Intent;
import android.os.Bundle;

import com.daldetor.libs.creditcard.CreditCardFragment;
import com.daldetor.libs.creditcard.CreditCardFragmentAutoBundle;

public final class AutoBundleBindingDispatcher implements AutoBundleBinder {

  @Override
  public void bind(final Object target, final Bundle args) {
    Class clazz = target.getClass();
    // getCanonicalName is compared with getName, and the two agree for a top-level class. Because
    // getClass returns the runtime class, a subclass of CreditCardFragment does not match.
    if (clazz.getCanonicalName().equals(CreditCardFragment.class.getName())) {
      CreditCardFragmentAutoBundle.bind((CreditCardFragment) target, args);
    }
  }

  /**
   * Binding from an Intent does nothing for any target.
   */
  @Override
  public void bind(final Object target, final Intent intent) {
  }

  @Override
  public void bind(final Object target) {
    Class clazz = target.getClass();
    if (clazz.getCanonicalName().equals(CreditCardFragment.class.getName())) {
      CreditCardFragmentAutoBundle.bind((CreditCardFragment) target);
    }
  }

  @Override
  public void pack(final Object object, final Bundle destination) {
    Class clazz = object.getClass();
    if (clazz.getCanonicalName().equals(CreditCardFragment.class.getName())) {
      CreditCardFragmentAutoBundle.pack((CreditCardFragment) object, destination);
    }
  }
}
