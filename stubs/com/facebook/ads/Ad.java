// Stand-in for the Facebook Audience Network SDK's Ad: what the listener callbacks name.
package com.facebook.ads;

public interface Ad {
}
