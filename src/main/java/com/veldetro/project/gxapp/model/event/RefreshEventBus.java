package com.veldetro.project.gxapp.model.event;

/**
 * Posted when the font size changes; refreshes the settings screen.
 */
public class RefreshEventBus {
}
