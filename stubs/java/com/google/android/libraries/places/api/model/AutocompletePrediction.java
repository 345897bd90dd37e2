// Stand-in for the Places SDK (com.google.android.libraries.places.api.model): one search suggestion.
// The primary text is the place's name, the secondary text its address; the part that matched the
// query is given the style passed in.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public final class AutocompletePrediction {

    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final String query;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText, String query) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.query = query;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return styled(primaryText + ", " + secondaryText, matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle matchStyle) {
        SpannableString span = new SpannableString(text);
        if (matchStyle != null && query != null && query.trim().length() > 0) {
            // Only the first place where the whole trimmed query appears is styled, so a query
            // whose words matched apart, as PlaceList.search allows, styles nothing; the Places
            // SDK styles each matched substring the service reports.
            int at = text.toLowerCase(Locale.ROOT).indexOf(query.trim().toLowerCase(Locale.ROOT));
            if (at >= 0) {
                span.setSpan(CharacterStyle.wrap(matchStyle), at, at + query.trim().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    @Override
    public String toString() {
        return primaryText + ", " + secondaryText;
    }
}
