/*
 * Holds a news reply: a status string and a list of articles, each carrying a title, description,
 * article url, image url and publish time as strings. There are only getters, so values stay as
 * they were when the object was built, and any of them may be null. NewsFragment checks the
 * status, the list and both urls before using them.
 */
package com.dormelor.paya.fragments.dashboard.news;

import java.io.Serializable;
import java.util.List;

/**
 * Top-headlines reply: a status ("ok" on success) and the list of articles.
 */
public class NewsRes implements Serializable {

    private String status;
    private List<Article> articles;

    public String getStatus() {
        return status;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public static class Article implements Serializable {
        private String title;
        private String description;
        private String url;
        private String urlToImage;
        private String publishedAt;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlToImage() {
            return urlToImage;
        }

        public String getPublishedAt() {
            return publishedAt;
        }
    }
}
