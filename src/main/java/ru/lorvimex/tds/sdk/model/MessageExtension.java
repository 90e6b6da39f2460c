package ru.lorvimex.tds.sdk.model;

/**
 * Data element contains additional information related to specific 3-D Secure functionality
 */
public class MessageExtension {
    /**
     * Plain holder with no accessors; data stays untyped so any JSON structure can be held.
     */
    public String id;
    public String name;
    public Boolean criticalityIndicator;
    public Object data;
}
