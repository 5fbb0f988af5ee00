package com.upyun;

public final class R {
    public static final class string {
        public static final int hello=0x7f0a003e;
    }
    public static final class layout {
        public static final int main=0x7f040032;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020025;
    }
}
