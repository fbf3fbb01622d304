/*
 * Thrown by MPEGProber when a file cannot be parsed as MPEG audio.
 */
package bravano.mpeg;

public class MPEGProbeException extends Exception
{
    public MPEGProbeException() {}
    public MPEGProbeException(String msg) { super(msg); }
}
