/*
 * Plain mutable holder for a server host, port, status and message.
 */
package com.solmevex.net.config;

public final class ServerInfo {

    public String host = "";

    public int port;

    public int status;

    public String message;
}
