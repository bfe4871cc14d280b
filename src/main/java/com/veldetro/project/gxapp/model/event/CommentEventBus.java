package com.veldetro.project.gxapp.model.event;

/**
 * Posted after a comment on a live page; reloads its comment tab.
 */
public class CommentEventBus {
}
