/*
 * Reads and writes an ID3v1 tag, the fixed 128-byte block at the end of a file. The block holds
 * the marker "TAG", then title, artist and album of 30 bytes each, a 4-byte year, a 30-byte
 * comment and one genre byte. readTag parses the block into an ID3Tag. writeTag calls readTag to
 * decide whether to overwrite an existing block or append a new one, then writes every field
 * padded to its full width.
 */
package bravano.mpeg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class ID3Tagger
{

    public static ID3Tag readTag(File f) throws IOException, FileNotFoundException
    {
        if (!f.exists()) throw new FileNotFoundException(f.getName());
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        try
        {
            // A file shorter than one tag cannot hold one, so null is returned, the same result as
            // a missing marker.
            if (raf.length() < 128)
                return null;
            // For a 5000-byte file the tag block starts at offset 4872.
            raf.seek(raf.length() - 128);

            ID3Tag ret = new ID3Tag();
            byte[] id = new byte[3], title = new byte[30], artist = new byte[30],
                    album = new byte[30], year = new byte[4], comment = new byte[30],
                    genre = new byte[1];
            raf.readFully(id);
            if (!(new String(id)).equals("TAG"))
                return null;
            raf.readFully(title);
            // trim() strips spaces and also the NUL padding that writeTag puts after short values.
            ret.setSong((new String(title, StandardCharsets.ISO_8859_1)).trim());
            raf.readFully(artist);
            ret.setArtist((new String(artist, StandardCharsets.ISO_8859_1)).trim());
            raf.readFully(album);
            ret.setAlbum((new String(album, StandardCharsets.ISO_8859_1)).trim());
            raf.readFully(year);
            ret.setYear((new String(year, StandardCharsets.ISO_8859_1)).trim());
            raf.readFully(comment);
            ret.setComment((new String(comment, StandardCharsets.ISO_8859_1)).trim());
            raf.readFully(genre);
            // The genre is one unsigned byte, 0..255.
            ret.setGenreID(genre[0] & 0xFF);

            return ret;
        }
        finally
        {
            raf.close();
        }
    }

    public static boolean writeTag(File f, ID3Tag tag) throws IOException, FileNotFoundException
    {
        if (!f.exists()) throw new FileNotFoundException(f.getName());
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        try
        {
            // readTag opens the file a second time just to check for the marker. With no tag the
            // new block is appended, growing the file by 128 bytes; otherwise the old block is
            // overwritten in place.
            if (readTag(f) == null)
                raf.seek(raf.length());
            else
                raf.seek(raf.length() - 128);
        
            raf.writeBytes("TAG");
            StringBuffer title;
            if (tag.getSong() != null)
                title = new StringBuffer(tag.getSong());
            else
                title = new StringBuffer();
            // setLength pads a short value with NUL characters, which keeps the block at exactly
            // 128 bytes. writeBytes keeps only the low byte of each character.
            title.setLength(30);
            raf.writeBytes(title.toString());
        
            StringBuffer artist;
            if (tag.getArtist() != null)
                artist = new StringBuffer(tag.getArtist());
            else
                artist = new StringBuffer();
            artist.setLength(30);
            raf.writeBytes(artist.toString());
        
            StringBuffer album;
            if (tag.getAlbum() != null)
                album = new StringBuffer(tag.getAlbum());
            else
                album = new StringBuffer();
            album.setLength(30);
            raf.writeBytes(album.toString());
        
            StringBuffer year;
            if (tag.getYear() != null)
                year = new StringBuffer(tag.getYear());
            else
                year = new StringBuffer();
            year.setLength(4);
            raf.writeBytes(year.toString());
        
            StringBuffer comment;
            if (tag.getComment() != null)
                comment = new StringBuffer(tag.getComment());
            else
                comment = new StringBuffer();
            comment.setLength(30);
            raf.writeBytes(comment.toString());
        
            // Only the low 8 bits of the genre number are written.
            raf.writeByte(tag.getGenreID());
        
            return true;
        }
        finally
        {
            raf.close();
        }
    }

}
