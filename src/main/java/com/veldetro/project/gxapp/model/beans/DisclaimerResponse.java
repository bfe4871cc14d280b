/*
 * Binds the reply's "statement" key and keeps the markup unchanged; nothing here renders it.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 声明 (api/about/statement), HTML text
 */
public class DisclaimerResponse {
    private String statement;

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }
}
