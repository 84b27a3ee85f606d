/*
 * Callback that hands a LiteralsModule to the implementer through initLiterals.
 */
package com.daldetor.letitguide.listeners;

import com.daldetor.letitguide.model.literals.LiteralsModule;

public interface LiteralsListener {
    void initLiterals(LiteralsModule literalsModule);
}
