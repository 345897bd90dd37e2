/*
 * Holds the fields of a document edit request: a source id and source, a Document sent under the
 * JSON key imageDetail, and a value under old_document_id.
 */
package com.dormelor.paya.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.models.models.Document;

import java.io.Serializable;

/**
 * A POJO class for mapping Request JSON objects.
 */

public class DocumentEdit implements Serializable {

    /**
     * Static, so neither Gson nor Java serialization includes it; it evaluates to DocumentEdit.
     */
    public static final String TAG = DocumentEdit.class.getSimpleName();
    /**
     * source id
     */
    @SerializedName("source_id")
    @Expose
    private String sourceId;
    /**
     * Source
     */
    @SerializedName("source")
    @Expose
    private String source = null;
    /**
     * document detail
     */
    @SerializedName("imageDetail")
    @Expose
    private Document documentDetail;

    /**
     * Has no default; with Gson's default settings an unset value here, like an unset source, is
     * left out of the JSON rather than written as null.
     */
    @SerializedName("old_document_id")
    @Expose
    private String oldDocumentId;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getOldDocumentId() {
        return oldDocumentId;
    }

    public void setOldDocumentId(String oldDocumentId) {
        this.oldDocumentId = oldDocumentId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Document getDocumentDetail() {
        return documentDetail;
    }

    public void setDocumentDetail(Document documentDetail) {
        this.documentDetail = documentDetail;
    }


}
