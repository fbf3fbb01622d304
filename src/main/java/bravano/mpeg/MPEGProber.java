/*
 * Works out the version, layer, bitrate, sampling rate, channel mode, length and audio size of an
 * MPEG audio file from its first frame header. probeFile scans byte by byte for a word that
 * isMPEGHeader accepts and decodes its bit fields into a ProbedMPEGInfo. It then attaches the
 * ID3v1 tag and looks past the side information for a Xing or Lame header. With that header the
 * length comes from its frame count; otherwise the bitrate table and the audio byte count give it.
 */
package bravano.mpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MPEGProber
{
    /**
     * Bitrates in kbit/s by table index. Indexes 0 and 15 hold -1.
     */
    private static final int[]  bitRateV1L1 = 
        {-1, 32, 64, 96, 128, 160, 192, 224, 256, 266, 320, 352, 384, 416, 448, -1},
        bitRateV1L2 = 
        {-1, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, -1},
        bitRateV1L3 = 
        {-1, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, -1},
        bitRateV2L1 = 
        {-1, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256, -1},
        bitRateV2L2 = 
        {-1, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, -1},
        bitRateV2L3 = 
        {-1, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, -1};

    /**
     * Indexed [version bit][layer]. Version bit 1 selects the MPEG-1 tables and 0 the MPEG-2 ones;
     * layer 0 gets an empty array because isMPEGHeader rejects it.
     */
    private static final int[][][] bitRates = 
        {{{}, bitRateV2L1, bitRateV2L2, bitRateV2L3}, {{}, bitRateV1L1, bitRateV1L2, bitRateV1L3} };

    private static final int[][] sampleRates = 
        {{22050, 24000, 16000}, {44100, 48000, 32000} };

    /**
     * Indexed [version bit][layer 1..3]. An MPEG-2 Layer III frame holds 576 samples.
     */
    private static final int[][] samplesPerFrame = 
        {{-1, 384, 1152, 576}, {-1, 384, 1152, 1152} };

    public static MPEGInfo probeFile(File f) throws FileNotFoundException, IOException, MPEGProbeException
    {
        FileInputStream in = new FileInputStream(f);

        int count = 0;
        byte[] b = new byte[4];

        try
        {
            // read 4 bytes
            if (in.read(b) < 4) throw new MPEGProbeException("Not a valid MPEG audio file: too short");
            // count tracks every byte consumed up to the end of the frame header. The
            // constant-bitrate size below subtracts it.
            count += 4;

            // convert to int
            int i = extractInt(b, 0, 4);
            while (!isMPEGHeader(i))
            {
                // if not valid header, shift bytes to left and add next byte
                int lastByte = in.read();
                ++count;
                if (lastByte == -1) throw new MPEGProbeException("Not a valid MPEG audio file: cannot find first frame");
                // Shifting left drops the oldest byte, so i always holds the last four bytes read.
                // After 0x49 0xFF 0xFB 0x90, reading 0x64 makes i 0xFFFB9064.
                i <<= 8;
                i |= lastByte;
            }

            // parse frame
            ProbedMPEGInfo info = new ProbedMPEGInfo();

            // determine version & layer
            int version = ((i >> 19) & 0x1);
            // Subtraction binds tighter than &, so this is (4 - (i >> 17)) & 3. For layer bits 1,
            // 2 and 3 it gives layers 3, 2 and 1.
            info.setLayer(4 - (i >> 17) & 0x3);
            if (info.getLayer() == 4) throw new MPEGProbeException("Invalid layer specified in MPEG file");

            info.setCRCProtected(((i >> 16) & 0x1) != 1);

            int bitrateIndex = (i >> 12) & 0xF;

            info.setSamplingRate(sampleRates[version][(i >> 10) & 0x3]);

            // Adding 1 maps the two mode bits to 1..4, where 2 is joint stereo and 4 is single
            // channel.
            info.setChannelMode(((i >> 6) & 0x3) + 1);

            int extendedChannelMode = (i >> 4) & 0x3;
            // joint stereo
            if (info.getChannelMode() == 2)
            {
                if (info.getLayer() == 3)
                {
                    // layer 3
                    info.setIntensityBands(-1);
                    if ((extendedChannelMode & 0x1) == 0x1)
                        info.setIntensityStereo(true);
                    if ((extendedChannelMode & 0x2) == 0x2)
                        info.setMSStereo(true);

                }
                else
                {
                    // layer 1 & 2
                    info.setIntensityBands(extendedChannelMode + 1);
                }
            }
            else
                info.setIntensityBands(-1);

            info.setCopyright(((i >> 3) & 0x1) == 1);
            info.setOriginal(((i >> 2) & 0x1) == 1);

            // offset of the Xing/Lame header, past the side information; 4 is single channel
            int offset = 0;
            if (version == 1)
            {
                // MPEG-1
                info.setVersion(1);
                if (info.getChannelMode() != 4) offset = 32;
                else offset = 17;
            }
            else
            {
                // MPEG-2
                info.setVersion(2);
                if (info.getChannelMode() != 4) offset = 17;
                else offset = 9;
            }

            // readTag opens the file separately and returns null when there is no tag. That null
            // later decides whether 128 bytes are subtracted from the audio size.
            info.setID3(ID3Tagger.readTag(f));
            // The skip counts from the stream position just after the header, so the four bytes
            // read next sit at the end of the side information.
            if (in.skip(offset) != offset) throw new MPEGProbeException("Could not seek in MPEG file");
            in.read(b);
            String test = new String(b);
            if (test.equals("Xing") || test.equals("Lame"))
            {
                // variable bit-rate MP3 file
                info.setVBR(true);

                // read flags
                in.read(b);
                // Xing flags: bit 0 means a frame count follows and bit 1 a byte count. The fields
                // are read in that order, and only when present.
                int flags = extractInt(b, 0, 4);
                int frames = 0;

                if ((flags & 0x1) == 0x1)
                {
                    // frames field available
                    in.read(b);
                    frames = extractInt(b, 0, 4);
                }
                if ((flags & 0x2) == 0x2)
                {
                    // bytes field available
                    in.read(b);
                    info.setFileSize(extractInt(b, 0, 4));
                }
                // Without a frame count the length, and so the bitrate, cannot be worked out.
                if (frames == 0) throw new MPEGProbeException("VBR header gives no frame count");
                // Length in milliseconds, computed in long to avoid int overflow: 10000 frames of
                // 1152 samples at 44100 Hz give 261224 ms.
                info.setLength(((long)frames * 1000L * samplesPerFrame[version][info.getLayer()]) / info.getSamplingRate());
                // Bytes times 8 per millisecond equals kbit/s, so 4,000,000 bytes over 261224 ms
                // gives 122. Without the byte-count flag the size stays 0, and so does the
                // bitrate.
                info.setBitrate((int)(info.getFileSize() * 8L / info.getLength()));
            }
            else
            {
                // constant bit-rate MP3 file
                info.setFileSize(f.length() - count - 4L - ((info.getID3()!=null) ? 128 : 0));
                // calculate the length
                info.setBitrate(bitRates[version][info.getLayer()][bitrateIndex]);
                if (info.getBitrate() == -1) throw new MPEGProbeException("Illegal bitrate specified");
                // kbit/s divided by 8 is bytes per millisecond, so this yields milliseconds:
                // 1,600,000 bytes at 128 kbit/s give 1,600,000 / 16 = 100000 ms. The division
                // truncates, so 266 kbit/s counts as 33.
                info.setLength(info.getFileSize() / (info.getBitrate() / 8));
            }
            return info;
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Builds a big-endian int from len bytes at offset, treating each byte as unsigned: {0x00,
     * 0x00, 0x01, 0x02} gives 258.
     */
    private static int extractInt(byte[] b, int offset, int len)
    {
        int res = 0;
        for (int i = 0;;)
        {
            res += b[offset + i] & 0xFF;
            if (++i == len)
                break;
            res <<= 8;
        }
        return res;
    }

    /**
     * Returns true only for a word with the 11-bit sync pattern that passes every check below.
     * This keeps the layer and sampling-rate indexes that probeFile uses within its tables.
     */
    private static boolean isMPEGHeader(int i)
    {
        // Check sync value
        if ((i & ~0x1FFFFF) != 0xFFE00000)
            return false;
        // Check layer
        if ((((i >> 17) & 0x3) == 0))
            return false;
        // Check bitrate
        if (((i >> 12) & 0xF) == 0xF)
            return false;
        // Check sampling rate
        if (((i >> 10) & 0x3) == 0x3)
            return false;
        // Reject MPEG-1 layer 1
        if (((i >> 19) & 0x1) == 0x1 && ((i >> 17) & 0x3) == 0x3)
            return false;
        return true;
    }
}
