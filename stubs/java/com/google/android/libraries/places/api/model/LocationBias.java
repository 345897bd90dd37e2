// Stand-in for the Places SDK (com.google.android.libraries.places.api.model): an area that search
// results should favour (the stand-in does not rank, so it is not applied).
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}
