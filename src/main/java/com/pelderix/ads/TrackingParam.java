/*
 * Holds one tracking parameter as mutable fields: an id, a campaign id, a domain, a path and a
 * name/value pair. toString renders them all as one text record with quoted keys. Each accessor
 * and toString also updates two static counters of this class, kept apart from those in AdRecord,
 * writing one counter as the other plus an odd constant modulo 128. Starting at guardSeed 0 and
 * guardCounter 1, guardSeed stays even and guardCounter odd, so the parity tests pick the branch
 * that just stores or returns the field.
 */
package com.pelderix.ads;

/**
 * Declares no constructor, so the id starts at 0 and every string at null.
 */
public class TrackingParam {

    // Opaque-predicate counters: the branches that throw are not taken while
    // guardSeed stays even and guardCounter stays odd.
    private static int guardSeed;
    private static int guardCounter = 1;

    /**
     * Set only by setId and read only by toString here.
     */
    private long id;
    private String campaignId;
    private String domain;
    private String path;
    private String pName;
    private String pValue;

    /**
     * @param id
     *            the id to set
     */
    public void setId(long id) {
        int next = (guardCounter | 0x69) * 2 - (guardCounter ^ 0x69);
        guardSeed = next % 128;
        if (next % 2 != 0) {
        }
        this.id = id;
        // Both updates read guardCounter, so guardSeed ends as guardCounter + 5, overwriting the
        // guardCounter + 105 from the first step.
        next = guardCounter + 6 - 1;
        guardSeed = next % 128;
        if (next % 2 != 0) {
        }
    }

    /**
     * @return the campaign id
     */
    public String getCampaignId() {
        int next = (guardCounter | 0x67) + (guardCounter & 0x67);
        guardSeed = next % 128;
        if (next % 2 != 0) {
        }
        String value = campaignId;
        next = (guardCounter ^ 0x63) + ((guardCounter & 0x63) * 2);
        guardSeed = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    /**
     * @param campaignId
     *            the campaign id
     */
    public void setCampaignId(String campaignId) {
        // guardCounter + 103 is even when guardCounter is odd, so the campaign id is stored in the
        // else branch; the second test, guardCounter + 81, is even as well.
        int next = guardCounter + 104 - 1;
        guardSeed = next % 128;
        if (next % 2 != 0) {
            this.campaignId = campaignId;
            int length = ((Object[]) null).length;
        } else {
            this.campaignId = campaignId;
        }

        next = (guardCounter | 0x51) * 2 - (guardCounter ^ 0x51);
        guardSeed = next % 128;
        if (next % 2 == 0) {
        } else {
            int length = ((Object[]) null).length;
        }

    }

    /**
     * @return the domain
     */
    public String getDomain() {
        String value;
        int next = guardCounter + 120 - 1;
        guardSeed = next % 128;
        // guardCounter + 119 is even, so the domain comes from the first branch.
        if (next % 2 == 0) {
            value = domain;
        } else {
            value = domain;
            ((TrackingParam) null).hashCode();
        }
        return value;
    }

    /**
     * @param domain
     *            the domain to set
     */
    public void setDomain(String domain) {
        int next = (guardSeed ^ 0x6b) + ((guardSeed & 0x6b) * 2);
        guardCounter = next % 128;
        // guardSeed + 107 is odd, so the first branch stores the domain; from guardSeed 0 this
        // sets guardCounter to 107.
        if (next % 2 != 0) {
            this.domain = domain;
        } else {
            this.domain = domain;
            int quotient = 25 / 0;
        }

    }

    /**
     * @return the path
     */
    public String getPath() {
        int next = (guardCounter | 0x41) * 2 - (guardCounter ^ 0x41);
        guardSeed = next % 128;
        if (next % 2 != 0) {
        }
        String value = path;
        // guardSeed, just set to guardCounter + 65 and so even, plus 101 leaves guardCounter odd.
        next = (guardSeed | 0x65) * 2 - (guardSeed ^ 0x65);
        guardCounter = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    /**
     * @param path
     *            the path to set
     */
    public void setPath(String path) {
        int next = (guardSeed & 0x77) + (guardSeed | 0x77);
        guardCounter = next % 128;
        if (next % 2 != 0) {
        }

        this.path = path;
        next = guardSeed + 104 - 1;
        guardCounter = next % 128;
        if (next % 2 != 0) {
        }

    }

    /**
     * @return the pName
     */
    public String getPName() {
        String value;
        int next = (guardCounter & 0x73) + (guardCounter | 0x73);
        guardSeed = next % 128;
        // guardCounter + 115 is even, so the name is read in the else branch, and guardCounter +
        // 63 below is even too.
        if (next % 2 != 0) {
            value = pName;
            int quotient = 55 / 0;
        } else {
            value = pName;
        }

        next = guardCounter + 63;
        guardSeed = next % 128;
        if (next % 2 == 0) {
        } else {
            ((TrackingParam) null).hashCode();
        }
        return value;
    }

    /**
     * @param name
     *            the pName to set
     */
    public void setPName(String name) {
        int next = (guardCounter & 0x15) + (guardCounter | 0x15);
        guardSeed = next % 128;
        // guardCounter + 21 is even, so the name is stored in the first branch.
        if (next % 2 == 0) {
            this.pName = name;
        } else {
            this.pName = name;
            int length = ((Object[]) null).length;
        }

        next = (guardCounter & 0x4f) + (guardCounter | 0x4f);
        guardSeed = next % 128;
        if (next % 2 != 0) {
        }
    }

    /**
     * @return the pValue
     */
    public String getPValue() {
        int next = guardSeed + 106 - 1;
        guardCounter = next % 128;
        if (next % 2 != 0) {
        }
        String value = pValue;
        // guardCounter was just set to the even guardSeed plus 105, so it is odd, and adding 97
        // gives an even guardSeed.
        next = (guardCounter ^ 0x61) + ((guardCounter & 0x61) * 2);
        guardSeed = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    /**
     * @param value
     *            the pValue to set
     */
    public void setPValue(String value) {
        int next = (guardSeed & 0x0b) + (guardSeed | 0x0b);
        guardCounter = next % 128;
        // guardSeed + 11 is odd, so the value is stored in the else branch.
        if (next % 2 == 0) {
            this.pValue = value;
            ((TrackingParam) null).hashCode();
        } else {
            this.pValue = value;
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Fields are joined as they are; with id 7, campaignId c1, domain ex, path /p, pName k and
        // pValue v the result is {'id':7, 'campaignId':c1, 'domain':'ex', 'path':'/p',
        // 'pName':'k', 'pValue':'v'}, and a null field prints as the word null.
        String value = "{" + "'id':" + id + ", 'campaignId':" + campaignId + ", 'domain':'" + domain + "', 'path':'" + path + "', 'pName':'" + pName + "', 'pValue':'" + pValue + "'" + "}";
        // guardCounter + 35 is even, so the built text is returned unchanged.
        int next = (guardCounter | 0x23) * 2 - (guardCounter ^ 0x23);
        guardSeed = next % 128;
        if (next % 2 == 0) {
        } else {
            int length = ((Object[]) null).length;
        }

        return value;
    }
}
