/*
 * JUnit tests for ID3Tagger reading and writing ID3v1 tags on zero-filled temporary files. They
 * cover truncation of long fields, replacement of an existing tag, a non-ASCII character, a genre
 * above 127, untagged files and a missing file.
 */
package bravano.mpeg;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ID3TaggerTest
{
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    File file(int size) throws Exception
    {
        File f = mFolder.newFile();
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    @Test
    public void writesAndOverwritesTag() throws Exception
    {
        File f = file(500);
        ID3Tag tag = new ID3Tag();
        tag.setSong("A song whose title is longer than thirty");
        tag.setArtist("Artist");
        tag.setAlbum("Album");
        tag.setYear("19991");
        tag.setComment("Comment");
        tag.setGenreID(17);
        assertTrue(ID3Tagger.writeTag(f, tag));
        // The 128-byte tag is appended after the 500 data bytes: 500 + 128 = 628.
        assertEquals(628, f.length());

        ID3Tag read = ID3Tagger.readTag(f);
        // Fields are cut to fixed widths: the song to its first 30 characters, and the year, given
        // as 19991, to 4.
        assertEquals("A song whose title is longer t", read.getSong());
        assertEquals("Artist", read.getArtist());
        assertEquals("Album", read.getAlbum());
        assertEquals("1999", read.getYear());
        assertEquals("Comment", read.getComment());
        assertEquals(17, read.getGenreID());

        tag.setSong("Other");
        ID3Tagger.writeTag(f, tag);
        // A second write keeps the length at 628, so the existing tag is overwritten rather than
        // another appended.
        assertEquals(628, f.length());
        assertEquals("Other", ID3Tagger.readTag(f).getSong());
    }

    @Test
    public void readsLatin1TextAndGenreAbove127() throws Exception
    {
        File f = file(500);
        ID3Tag tag = new ID3Tag();
        tag.setSong("Mot\u00f6rhead");
        tag.setGenreID(200);
        ID3Tagger.writeTag(f, tag);

        ID3Tag read = ID3Tagger.readTag(f);
        assertEquals("Mot\u00f6rhead", read.getSong());
        // Genre 200 reads back as 200, not a negative number, so its byte is read as unsigned.
        assertEquals(200, read.getGenreID());
    }

    @Test
    public void readsNoTagWhereThereIsNone() throws Exception
    {
        // 127 bytes are too short for a tag, and 500 zero bytes hold none; both read as null.
        assertNull(ID3Tagger.readTag(file(127)));
        assertNull(ID3Tagger.readTag(file(500)));
    }

    @Test
    public void missingFileThrows() throws Exception
    {
        File missing = new File(mFolder.getRoot(), "missing.mp3");
        try
        {
            ID3Tagger.readTag(missing);
            fail();
        }
        catch (FileNotFoundException e)
        {
        }
        try
        {
            ID3Tagger.writeTag(missing, new ID3Tag());
            fail();
        }
        catch (FileNotFoundException e)
        {
        }
        // writeTag fails rather than creating the file.
        assertFalse(missing.exists());
    }
}
