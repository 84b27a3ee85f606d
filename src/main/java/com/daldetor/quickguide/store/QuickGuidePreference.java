/*
 * Declares a boolean preference stored under the key "quickGuideMustBeShown", through
 * easydatastorelib annotations.
 */
package com.daldetor.quickguide.store;

import com.lacronicus.easydatastorelib.BooleanEntry;
import com.lacronicus.easydatastorelib.Preference;

public interface QuickGuidePreference {

    @Preference(value = "quickGuideMustBeShown")
    BooleanEntry quickGuideMustBeShown();
}
