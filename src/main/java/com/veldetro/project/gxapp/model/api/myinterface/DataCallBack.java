package com.veldetro.project.gxapp.model.api.myinterface;

/**
 * Receives the outcome of a request sent through HandleResponseService.
 */
public interface DataCallBack {
    /**
     * @param data the envelope's data as JSON text (a String)
     */
    void dataBack(Object data, int requestCode);

    /**
     * message can be null: an exception without one, or an envelope lacking "message".
     */
    void errorBack(String message, int requestCode);

    /**
     * Runs after every request, whether it succeeded or failed.
     */
    void finishBack();
}
