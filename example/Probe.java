/*
 * Command-line tool that optionally writes an ID3v1 tag to the given file and then probes the file
 * as MPEG audio, printing the header fields, length, size and any ID3v1 tag. The tag is written
 * before probing, so a run with tag fields prints back the stored values as the prober reads them.
 * An MPEGProbeException is printed as its message; any other exception, such as an I/O error, a
 * missing FILE argument or a non-numeric genre, propagates out of main.
 */
import java.io.File;

import bravano.mpeg.ID3Tag;
import bravano.mpeg.ID3Tagger;
import bravano.mpeg.MPEGInfo;
import bravano.mpeg.MPEGProbeException;
import bravano.mpeg.MPEGProber;

/**
 * Probes an MPEG audio file and prints what it finds. Usage:
 * java -cp target/classes example/Probe.java FILE [SONG ARTIST ALBUM YEAR COMMENT GENRE]
 * With the tag fields given, it first writes them as the file's ID3v1 tag.
 */
public class Probe
{
    public static void main(String[] args) throws Exception
    {
        File f = new File(args[0]);
        // All six tag fields must be given. With two to six arguments the extras are ignored and
        // the file is only probed.
        if (args.length >= 7)
        {
            ID3Tag tag = new ID3Tag();
            tag.setSong(args[1]);
            tag.setArtist(args[2]);
            tag.setAlbum(args[3]);
            tag.setYear(args[4]);
            tag.setComment(args[5]);
            // The genre is a numeric ID. parseInt throws NumberFormatException on other text
            // before anything is written.
            tag.setGenreID(Integer.parseInt(args[6]));
            ID3Tagger.writeTag(f, tag);
        }
        try
        {
            MPEGInfo info = MPEGProber.probeFile(f);
            System.out.println("version: " + info.getVersion());
            System.out.println("layer: " + info.getLayer());
            System.out.println("VBR: " + info.isVBR());
            System.out.println("bitrate: " + info.getBitrate() + " kbit/s");
            System.out.println("sampling rate: " + info.getSamplingRate() + " Hz");
            System.out.println("channel mode: " + info.getChannelMode());
            System.out.println("intensity stereo: " + info.isIntensityStereo());
            System.out.println("M/S stereo: " + info.isMSStereo());
            System.out.println("intensity bands: " + info.getIntensityBands());
            System.out.println("length: " + info.getLength() + " ms");
            System.out.println("size: " + info.getFileSize() + " bytes");
            System.out.println("CRC protected: " + info.isCRCProtected());
            System.out.println("copyright: " + info.isCopyright());
            System.out.println("original: " + info.isOriginal());
            ID3Tag tag = info.getID3();
            // A null tag means the file has none, so the tag lines are skipped.
            if (tag == null)
            {
                System.out.println("no ID3v1 tag");
                return;
            }
            System.out.println("song: " + tag.getSong());
            System.out.println("artist: " + tag.getArtist());
            System.out.println("album: " + tag.getAlbum());
            System.out.println("year: " + tag.getYear());
            System.out.println("comment: " + tag.getComment());
            System.out.println("genre: " + tag.getGenreID());
        }
        catch (MPEGProbeException e)
        {
            System.out.println(e.getMessage());
        }
    }
}
