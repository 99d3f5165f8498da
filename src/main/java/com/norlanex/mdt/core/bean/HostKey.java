package com.norlanex.mdt.core.bean;

/**
 * Kinds of server host in the config's "hosts" object, keyed by the constant's name.
 */
public enum HostKey {
    /** tracking and report host */
    TK,
    /** placement cl info and placement report host */
    CL
}
