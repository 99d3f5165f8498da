/*
 * Holds one ad's display data in plain mutable fields reached through getters and setters: name,
 * label, image and link URLs, pixel size, a header map, text, timing numbers and a callback
 * string. Each accessor also rewrites the two static counters that all instances share. Each write
 * sets one counter to the other plus an odd constant, modulo 128. Starting from guardSeed 0 and
 * guardCounter 1, this keeps guardSeed even and guardCounter odd, so every parity test sends the
 * call down the branch that only stores or returns the field, whatever order the accessors run in.
 */
package com.pelderix.ads;

import java.util.Map;

/**
 * No constructor is declared, so a new record holds null strings, a null map and zero numbers
 * until its setters run.
 */
public class AdRecord {

  // Opaque-predicate counters: the branches that throw are not taken while
  // guardSeed stays even and guardCounter stays odd.
  private static int guardCounter = 1;

  /**
   * Defaults to 0; each write adds an odd constant of at most 123 to the odd guardCounter, so the
   * sum stays under 256, is never negative, and its remainder modulo 128 stays even.
   */
  private static int guardSeed;
  private String name;
  private String label;
  private int impressions;
  private int clicks;
  private String imageUrl;
  private String linkUrl;
  private int width;
  private int height;
  /**
   * setHeaders stores the caller's map reference itself and getHeaders hands that same reference
   * back, so changes made through either side are seen by both.
   */
  private Map<String, String> headers;

  private String text;
  private int priority;
  private int offset;
  private int duration;
  private int timeout;
  private String description;
  private String callback;

  public String getName() {
    // (a | b) + (a & b) equals a + b, so this is guardSeed + 81; from guardSeed 0 it gives 81, and
    // the next step gives 0 + 37 = 37.
    int next = (guardSeed | 0x51) + (guardSeed & 0x51);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    next = (guardSeed | 0x25) + (guardSeed & 0x25);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    return name;
  }

  public void setName(String name) {
    int next = guardSeed + 85;
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    this.name = name;
    // 2 * (a | b) - (a ^ b) also equals a + b; after the first step sets guardCounter to 0 + 85 =
    // 85, this gives 85 + 67 = 152, and 152 % 128 = 24 is stored in guardSeed, even, so the else
    // branch is skipped.
    next = (guardCounter | 0x43) * 2 - (guardCounter ^ 0x43);
    guardSeed = next % 128;
    if (next % 2 == 0) {
    } else {
      ((AdRecord) null).hashCode();
    }
  }

  public String getLabel() {
    // (a ^ b) + 2 * (a & b) is one more form of a + b, here guardSeed + 1, which is odd for any
    // even guardSeed.
    int next = (guardSeed ^ 1) + ((guardSeed & 1) * 2);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    next = (guardSeed ^ 0x1d) + ((guardSeed & 0x1d) * 2);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    return label;
  }

  public void setLabel(String label) {
    int next = guardSeed + 79;
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    this.label = label;
    // Adds 0x67 = 103 to the odd guardCounter written just above, so guardSeed receives an even
    // value.
    next = (guardCounter | 0x67) * 2 - (guardCounter ^ 0x67);
    guardSeed = next % 128;
    if (next % 2 != 0) {
    }
  }

  public int getImpressions() {
    int next = guardCounter + 54 - 1;
    guardSeed = next % 128;
    if (next % 2 != 0) {
    }
    next = guardCounter + 46 - 1;
    guardSeed = next % 128;
    if (next % 2 != 0) {
    }
    return impressions;
  }

  public void setImpressions(int impressions) {
    int next = (guardSeed & 0x7d) + (guardSeed | 0x7d);
    guardCounter = next % 128;
    // guardSeed + 125 is odd, so the first branch stores the count; for guardSeed 10 the sum is
    // 135, leaving guardCounter at 7.
    if (next % 2 != 0) {
      this.impressions = impressions;
    } else {
      this.impressions = impressions;
      ((AdRecord) null).hashCode();
    }
  }


  public void setClicks(int clicks) {
    int next = guardSeed + 13;
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    this.clicks = clicks;
    next = (guardSeed ^ 0x4b) + ((guardSeed & 0x4b) * 2);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
  }

  public String getImageUrl() {
    int next = (guardCounter & 7) + (guardCounter | 7);
    guardSeed = next % 128;
    if (next % 2 != 0) {
    }
    // guardSeed was just set to guardCounter + 7, an even value, so this step leaves guardCounter
    // odd at guardSeed + 3.
    next = (guardSeed | 3) * 2 - (guardSeed ^ 3);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    int next = (guardCounter | 0x57) * 2 - (guardCounter ^ 0x57);
    guardSeed = next % 128;
    if (next % 2 != 0) {
    }
    this.imageUrl = imageUrl;
    // Also reads guardCounter, not the guardSeed set above, so both updates give guardCounter plus
    // an odd constant (87, then 77) and guardSeed ends even.
    next = (guardCounter ^ 0x4d) + ((guardCounter & 0x4d) * 2);
    guardSeed = next % 128;
    if (next % 2 == 0) {
    } else {
      int quotient = 53 / 0;
    }
  }

  public String getLinkUrl() {
    String link;
    int next = guardCounter + 109;
    guardSeed = next % 128;
    // guardCounter + 109 is even whenever guardCounter is odd, so the returned link is taken from
    // the else branch.
    if (next % 2 != 0) {
      link = linkUrl;
      int length = ((Object[]) null).length;
    } else {
      link = linkUrl;
    }
    next = (guardSeed ^ 0x75) + ((guardSeed & 0x75) * 2);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    return link;
  }

  public void setLinkUrl(String linkUrl) {
    int next = (guardCounter | 0x5b) + (guardCounter & 0x5b);
    guardSeed = next % 128;
    if (next % 2 == 0) {
      this.linkUrl = linkUrl;
    } else {
      this.linkUrl = linkUrl;
      int length = ((Object[]) null).length;
    }
  }

  public int getWidth() {
    int value;
    int next = (guardSeed | 0x77) * 2 - (guardSeed ^ 0x77);
    guardCounter = next % 128;
    if (next % 2 == 0) {
      value = width;
      ((AdRecord) null).hashCode();
    } else {
      value = width;
    }
    return value;
  }

  public void setWidth(int width) {
    int next = (guardSeed | 0x3f) * 2 - (guardSeed ^ 0x3f);
    guardCounter = next % 128;
    if (next % 2 == 0) {
      this.width = width;
      int quotient = 62 / 0;
    } else {
      this.width = width;
    }
    // Reads the guardCounter just written, which is odd, so guardCounter + 99 leaves guardSeed
    // even.
    next = guardCounter + 100 - 1;
    guardSeed = next % 128;
    if (next % 2 != 0) {
    }
  }

  public int getHeight() {
    int value;
    int next = guardSeed + 15;
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    value = height;
    next = (guardSeed ^ 0x2d) + ((guardSeed & 0x2d) * 2);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    return value;
  }

  public void setHeight(int height) {
    int next = guardCounter + 44 - 1;
    guardSeed = next % 128;
    if (next % 2 != 0) {
    }
    this.height = height;
    next = guardCounter + 58 - 1;
    guardSeed = next % 128;
    if (next % 2 != 0) {
    }
  }

  public Map<String, String> getHeaders() {
    Map<String, String> value;

    int next = (guardCounter ^ 0x4d) + ((guardCounter & 0x4d) * 2);
    guardSeed = next % 128;
    if (next % 2 == 0) {
      // guardCounter + 77 is even, so the stored map itself is returned, with no copy.
      value = headers;
    } else {
      value = headers;
      ((AdRecord) null).hashCode();
    }
    return value;
  }

  public void setHeaders(Map<String, String> headers) {
    int next = guardCounter + 13;
    guardSeed = next % 128;
    // guardCounter + 13 is even, so the first branch keeps the given reference, null included.
    if (next % 2 == 0) {
      this.headers = headers;
    } else {
      this.headers = headers;
      ((AdRecord) null).hashCode();
    }
  }

  public String getText() {
    int next = guardSeed + 33;
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    String value = text;
    next = guardSeed + 89;
    guardCounter = next % 128;
    // guardSeed + 89 is odd, so the method returns from inside this branch.
    if (next % 2 != 0) {
      return value;
    } else {
      int quotient = 19 / 0;
    }
    return value;
  }

  public void setText(String text) {
    int next = guardCounter + 41;
    guardSeed = next % 128;
    // guardCounter + 41 is even for odd guardCounter, so the text is stored in the else branch.
    if (next % 2 != 0) {
      this.text = text;
      int length = ((Object[]) null).length;
    } else {
      this.text = text;
    }
  }

  public int getPriority() {
    int value;
    int next = guardSeed + 38 - 1;
    guardCounter = next % 128;
    if (next % 2 == 0) {
      value = priority;
      ((AdRecord) null).hashCode();
    } else
      value = priority;
    return value;
  }

  public void setPriority(int priority) {
    int next = guardSeed + 81;
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    this.priority = priority;
    next = (guardSeed ^ 0x37) + ((guardSeed & 0x37) * 2);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
  }

  public void setOffset(int offset) {
    int next = guardSeed + 40 - 1;
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    this.offset = offset;
    // The guardCounter just set to guardSeed + 39 is odd, so adding 123 gives an even guardSeed
    // and the else branch is not reached.
    next = guardCounter + 123;
    guardSeed = next % 128;
    if (next % 2 == 0) {
    } else {
      int length = ((Object[]) null).length;
    }
  }

  public int getDuration() {
    int value;
    int next = guardCounter + 26 - 1;
    guardSeed = next % 128;
    if (next % 2 != 0) {
    }

    value = duration;
    next = guardCounter + 74 - 1;
    guardSeed = next % 128;
    if (next % 2 != 0) {
    }

    return value;
  }

  public void setDuration(int duration) {
    int next = (guardSeed | 0x4b) * 2 - (guardSeed ^ 0x4b);
    guardCounter = next % 128;
    if (next % 2 == 0) {
      this.duration = duration;
      int length = ((Object[]) null).length;
    } else {
      this.duration = duration;
    }

    // Based on the odd guardCounter set just above, so adding 31 makes guardSeed even.
    next = (guardCounter ^ 0x1f) + ((guardCounter & 0x1f) * 2);
    guardSeed = next % 128;
    if (next % 2 == 0) {
    } else {
      int length = ((Object[]) null).length;
    }

  }

  public int getTimeout() {
    int value;
    int next = (guardSeed | 0x1f) * 2 - (guardSeed ^ 0x1f);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }

    value = timeout;
    next = guardSeed + 38 - 1;
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }

    return value;
  }

  public void setTimeout(int timeout) {
    int next = guardSeed + 16 - 1;
    guardCounter = next % 128;
    // guardSeed + 15 is odd, so the timeout is stored by this first branch.
    if (next % 2 != 0) {
      this.timeout = timeout;
    } else {
      this.timeout = timeout;
      int length = ((Object[]) null).length;
    }

    next = (guardSeed ^ 0x1b) + ((guardSeed & 0x1b) * 2);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }

  }

  public String getDescription() {
    String value;
    // guardSeed + 125 here and guardSeed + 37 below are both odd, so the description is read in
    // the first branch and returned after the second test.
    int next = (guardSeed ^ 0x7d) + ((guardSeed & 0x7d) * 2);
    guardCounter = next % 128;
    if (next % 2 != 0) {
      value = description;
    } else {
      value = description;
      int quotient = 57 / 0;
    }

    next = guardSeed + 37;
    guardCounter = next % 128;
    if (next % 2 != 0) {
    } else {
      int quotient = 73 / 0;
    }
    return value;
  }

  public void setDescription(String description) {
    int next = (guardSeed | 0x0d) * 2 - (guardSeed ^ 0x0d);
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    this.description = description;
    // guardCounter, just set to guardSeed + 13 and so odd, plus 107 is even, so the else branch is
    // not taken.
    next = (guardCounter ^ 0x6b) + ((guardCounter & 0x6b) * 2);
    guardSeed = next % 128;
    if (next % 2 == 0) {
    } else {
      ((AdRecord) null).hashCode();
    }
  }

  public String getCallback() {
    int next = guardSeed + 123;
    guardCounter = next % 128;
    if (next % 2 != 0) {
    }
    String value = callback;
    next = guardSeed + 101;
    guardCounter = next % 128;
    // guardSeed + 101 is odd, so the callback is returned from inside this branch.
    if (next % 2 != 0) {
      return value;
    } else {
      int quotient = 90 / 0;
    }
    return value;
  }

  public void setCallback(String callback) {
    int next = (guardCounter | 0xf) * 2 - (guardCounter ^ 0xf);
    guardSeed = next % 128;
    // guardCounter + 15 is even, so the callback is stored in the first branch and guardSeed ends
    // even.
    if (next % 2 == 0) {
      this.callback = callback;
    } else {
      this.callback = callback;
      ((AdRecord) null).hashCode();
    }
    // guardSeed + 99 is odd, so the closing test does nothing and guardCounter ends odd.
    next = (guardSeed | 0x63) * 2 - (guardSeed ^ 0x63);
    guardCounter = next % 128;
    if (next % 2 == 0) {
      ((AdRecord) null).hashCode();
    }
  }
}
