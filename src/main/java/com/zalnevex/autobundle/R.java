package com.zalnevex.autobundle;

public final class R {
}
