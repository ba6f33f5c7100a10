// Stand-in for Facebook Audience Network's Ad (its SDK cannot run on the JVM): what callbacks name.
package com.facebook.ads;

public interface Ad {
}
