package com.veldetro.project.gxapp.model.event;

/**
 * Posted after a real-name or licence application; reloads its state.
 */
public class RealNameEventBus {
}
