/*
 * Mutable holder for the values MPEGProber fills in, with one field, getter and setter for each.
 * Being package-private, it is seen from outside code only through MPEGInfo. Fields that are never
 * set keep Java defaults: false, 0 or null.
 */
package bravano.mpeg;

class ProbedMPEGInfo implements MPEGInfo
{

    public int getVersion() { return mVersion; }
    /**
     * 1 for MPEG-1, 2 for MPEG-2.
     */
    int mVersion;
    public void setVersion(int version) { mVersion = version; }

    public int getLayer() { return mLayer; }
    /**
     * 1 to 3, as decoded from the header layer bits.
     */
    int mLayer;
    public void setLayer(int layer) { mLayer = layer; }

    public boolean isVBR() { return mVBR; }
    boolean mVBR;
    public void setVBR(boolean vbr) { mVBR = vbr; }

    /**
     * isPadding is not declared in MPEGInfo, so it is reachable only inside this package.
     */
    public boolean isPadding() { return mPadding; }
    boolean mPadding;
    public void setPadding(boolean padding) { mPadding = padding; }

    public int getBitrate() { return mBitrate; }
    /**
     * Kilobits per second.
     */
    int mBitrate;
    public void setBitrate(int bitrate) { mBitrate = bitrate; }

    public int getSamplingRate() { return mSamplingRate; }
    int mSamplingRate;
    public void setSamplingRate(int samplingRate) { mSamplingRate = samplingRate; }

    public int getChannelMode() { return mChannelMode; }
    /**
     * 1..4 after MPEGProber adds 1 to the mode bits; 2 is joint stereo and 4 is single channel.
     */
    int mChannelMode;
    public void setChannelMode(int mode) { mChannelMode = mode; }

    public boolean isIntensityStereo() { return mIntensityStereo; }
    boolean mIntensityStereo;
    public void setIntensityStereo(boolean intensityStereo) { mIntensityStereo = intensityStereo; }

    public boolean isMSStereo() { return mMSStereo; }
    boolean mMSStereo;
    public void setMSStereo(boolean msStereo) { mMSStereo = msStereo; }

    public int getIntensityBands() { return mIntensityBands; }
    /**
     * -1 unless the frame is joint stereo in layer 1 or 2.
     */
    int mIntensityBands;
    public void setIntensityBands(int bands) { mIntensityBands = bands; }

    public long getLength() { return mLength; }
    /**
     * Milliseconds.
     */
    long mLength;
    public void setLength(long length) { mLength = length; }

    public long getFileSize() { return mFileSize; }
    /**
     * Bytes of audio for constant bitrate. For Xing/Lame files it is the header's byte count, or 0
     * when the header has none.
     */
    long mFileSize;
    public void setFileSize(long fileSize) { mFileSize = fileSize; }

    public boolean isCRCProtected() { return mCRCProtected; }
    boolean mCRCProtected;
    public void setCRCProtected(boolean crcProtected) { mCRCProtected = crcProtected; }

    public boolean isCopyright() { return mCopyright; }
    boolean mCopyright;
    public void setCopyright(boolean copyright) { mCopyright = copyright; }

    public boolean isOriginal() { return mOriginal; }
    boolean mOriginal;
    public void setOriginal(boolean original) { mOriginal = original; }

    public ID3Tag getID3() { return mID3; }
    /**
     * Null when the file has no ID3v1 tag.
     */
    ID3Tag mID3;
    public void setID3(ID3Tag tag) { mID3 = tag; }

}
