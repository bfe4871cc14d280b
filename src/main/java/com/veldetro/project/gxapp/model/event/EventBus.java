package com.veldetro.project.gxapp.model.event;

/**
 * Generic app event; MapFragment resumes the map on it.
 */
public class EventBus {
}
