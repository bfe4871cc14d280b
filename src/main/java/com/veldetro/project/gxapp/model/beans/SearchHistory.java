package com.veldetro.project.gxapp.model.beans;

/**
 * A search result (api/content/search): the same row as a topic item.
 */
public class SearchHistory extends SpeicalBean {
}
