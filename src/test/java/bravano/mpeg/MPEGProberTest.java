package bravano.mpeg;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MPEGProberTest
{
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Writes the parts, one after another, to a new file in the temporary folder.
     */
    File file(byte[]... parts) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
            out.write(part);
        File f = mFolder.newFile();
        Files.write(f.toPath(), out.toByteArray());
        return f;
    }

    static byte[] bytes(int... values)
    {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            b[i] = (byte)values[i];
        return b;
    }

    /**
     * A "Xing" header with its frames and bytes fields.
     */
    static byte[] xing(int frames, int size)
    {
        return bytes('X', 'i', 'n', 'g', 0, 0, 0, 3,
                     frames >> 24, frames >> 16, frames >> 8, frames,
                     size >> 24, size >> 16, size >> 8, size);
    }

    @Test
    public void probesConstantBitrateFile() throws Exception
    {
        // junk, then MPEG-1 Layer III, 128 kbit/s, 44100 Hz, joint stereo with M/S, original
        File f = file(bytes(0x00, 0x11, 0x22), bytes(0xFF, 0xFB, 0x90, 0x64), new byte[16004]);
        ID3Tag tag = new ID3Tag();
        tag.setSong("Song");
        ID3Tagger.writeTag(f, tag);

        MPEGInfo info = MPEGProber.probeFile(f);
        assertEquals(1, info.getVersion());
        assertEquals(3, info.getLayer());
        assertFalse(info.isVBR());
        assertEquals(128, info.getBitrate());
        assertEquals(44100, info.getSamplingRate());
        assertEquals(2, info.getChannelMode());
        assertTrue(info.isMSStereo());
        assertFalse(info.isIntensityStereo());
        assertEquals(-1, info.getIntensityBands());
        assertFalse(info.isCRCProtected());
        assertTrue(info.isOriginal());
        // the file less the junk, the header, 4 more bytes and the tag
        assertEquals(16000, info.getFileSize());
        assertEquals(1000, info.getLength());
        assertEquals("Song", info.getID3().getSong());
    }

    @Test
    public void probesVariableBitrateFile() throws Exception
    {
        // MPEG-1 Layer III stereo: the Xing header follows 32 bytes of side information
        File f = file(bytes(0xFF, 0xFB, 0x90, 0x04), new byte[32], xing(1000, 1000000), new byte[100]);

        MPEGInfo info = MPEGProber.probeFile(f);
        assertTrue(info.isVBR());
        assertEquals(1000000, info.getFileSize());
        // 1000 frames of 1152 samples at 44100 Hz
        assertEquals(26122, info.getLength());
        assertEquals(1000000 * 8 / 26122, info.getBitrate());
        assertNull(info.getID3());
    }

    @Test
    public void probesMPEG2Files() throws Exception
    {
        // MPEG-2 Layer III single channel, 22050 Hz: the Xing header follows 9 bytes
        File vbr = file(bytes(0xFF, 0xF3, 0x80, 0xC4), new byte[9], xing(1000, 200000), new byte[100]);
        MPEGInfo info = MPEGProber.probeFile(vbr);
        assertEquals(2, info.getVersion());
        assertEquals(22050, info.getSamplingRate());
        assertEquals(4, info.getChannelMode());
        assertTrue(info.isVBR());
        // 1000 frames of 576 samples
        assertEquals(1000L * 1000 * 576 / 22050, info.getLength());

        // bitrate index 4 is 32 kbit/s in the MPEG-2 row, 56 in the MPEG-1 one
        info = MPEGProber.probeFile(file(bytes(0xFF, 0xF3, 0x40, 0xC4), new byte[4004]));
        assertEquals(2, info.getVersion());
        assertFalse(info.isVBR());
        assertEquals(32, info.getBitrate());
        assertEquals(1000, info.getLength());
    }

    @Test
    public void refusesWhatIsNoMPEGAudio() throws Exception
    {
        File[] files = {
            file(bytes(0xFF, 0xFB, 0x90)),
            file(new byte[200]),
            // bitrate index 0
            file(bytes(0xFF, 0xFB, 0x00, 0x64), new byte[200]),
            // a Xing header with the bytes field alone
            file(bytes(0xFF, 0xFB, 0x90, 0x04), new byte[32], bytes('X', 'i', 'n', 'g', 0, 0, 0, 2, 0, 0x0F, 0x42, 0x40)) };
        String[] messages = {
            "Not a valid MPEG audio file: too short",
            "Not a valid MPEG audio file: cannot find first frame",
            "Illegal bitrate specified",
            "VBR header gives no frame count" };
        for (int i = 0; i < files.length; i++)
        {
            try
            {
                MPEGProber.probeFile(files[i]);
                fail("no exception for file " + i);
            }
            catch (MPEGProbeException e)
            {
                assertEquals(messages[i], e.getMessage());
            }
        }
    }

    @Test
    public void layer2JointStereoGivesIntensityBand() throws Exception
    {
        // MPEG-1 Layer II, 128 kbit/s, joint stereo, extension bits 2
        MPEGInfo info = MPEGProber.probeFile(file(bytes(0xFF, 0xFD, 0x80, 0x64), new byte[200]));
        assertEquals(2, info.getLayer());
        assertEquals(128, info.getBitrate());
        assertEquals(3, info.getIntensityBands());
        assertFalse(info.isMSStereo());
    }
}
