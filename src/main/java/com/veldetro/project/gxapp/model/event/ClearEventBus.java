package com.veldetro.project.gxapp.model.event;

/**
 * Posted on logout; clears the followed-accounts panel.
 */
public class ClearEventBus {
}
