/*
 * Read-only view of the header fields, tag and timing that MPEGProber works out for an MPEG audio
 * file, with values supplied by ProbedMPEGInfo.
 */
package bravano.mpeg;

public interface MPEGInfo
{
    public int getVersion();
    public int getLayer();
    public boolean isVBR();
    public int getBitrate();
    public int getSamplingRate();
    public int getChannelMode();
    public boolean isIntensityStereo();
    public boolean isMSStereo();
    public int getIntensityBands();
    public long getLength();
    public long getFileSize();
    public boolean isCRCProtected();
    public boolean isCopyright();
    public boolean isOriginal();
    public ID3Tag getID3();

}
