package com.veldetro.project.gxapp.model.event;

/**
 * Posted when leaving an account page; reloads the followed accounts.
 */
public class MatrixEventBus {
}
