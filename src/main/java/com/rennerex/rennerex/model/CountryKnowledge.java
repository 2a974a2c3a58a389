package com.rennerex.rennerex.model;

import org.parceler.Parcel;

/**
 * ISO codes of one country, as read from Config.COUNTRIES_FILE.
 */
@SuppressWarnings({"CanBeFinal", "unused"})
@Parcel
public class CountryKnowledge {

    String iso2;

    String iso3;

    public String getIso2() {
        return iso2;
    }

    public String getIso3() {
        return iso3;
    }
}
