/*
 * Plain data holder that right fills with Gson from stored JSON: five public long fields and
 * twelve public String fields with no methods, so any field the JSON lacks keeps 0 or null.
 */
package com.mivavik.wallpaper.hdwallpaper;

public class AppConfig{
            public long demos;
            public long janamejayjanardan;
            public long emule;
            public long punta;
            public long samudragupta;
            public String cult;
            public String cable11;
            public String cable12;
            public String cable21;
            public String cable22;
            public String cable31;
            public String cable32;
            public String cable41;
            public String cable42;
            public String opinion;
            public String preserve;
            public String airlines;
            }
