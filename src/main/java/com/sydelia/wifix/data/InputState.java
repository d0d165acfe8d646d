package com.sydelia.wifix.data;

/**
 * plain and encrypted are exclusive: setting one clears the other. reset clears both and the value
 * but leaves code and paused unchanged.
 */
public class InputState {
    private boolean plain = false;
    private boolean encrypted = false;
    /**
     * Stays -1 until setCode is called.
     */
    private int code = -1;
    private boolean paused = false;
    private String value;

    public void reset() {
        plain = false;
        encrypted = false;
        value = null;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPlain(String plainPassword) {
        encrypted = false;
        plain = true;
        value = plainPassword;
    }

    public void pause() {
        paused = true;
    }

    public void setEncrypted(String encryptedPassword) {
        this.value = encryptedPassword;
        plain = false;
        encrypted = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlain() {
        return plain;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public String getValue() {
        return value;
    }

}
