/*
 * Click handler for the reached popup's add icon that starts Google Maps navigation to the
 * activity's latLng, which it reaches through the owning ReachedCallback.
 */
package com.dormelor.paya.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ReachedAddIconListener implements View.OnClickListener {
    final ReachedCallback parent;

    ReachedAddIconListener(ReachedCallback o) {
        this.parent = o;
    }

    @Override
    public void onClick(View view) {
        try {
            // Coordinates are read when the icon is clicked. A null latLng throws here, and the
            // exception is caught and printed.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + parent.activity.latLng.latitude + "," + parent.activity.latLng.longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // With the package pinned, a device without Maps throws ActivityNotFoundException,
            // which the catch only prints.
            mapIntent.setPackage("com.google.android.apps.maps");
            parent.activity.startActivity(mapIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
