/*
 * Holds the text fields and genre number of an ID3v1 tag, as ID3Tagger reads and writes them. Each
 * text setter truncates its argument to the width of its fixed tag field: 30 characters, or 4 for
 * the year.
 */
package bravano.mpeg;

public class ID3Tag
{

    String mArtist = "";
    public String getArtist()
    {
        return mArtist;
    }
    public void setArtist(String artist)
    {
        // A null argument throws NullPointerException here. A 45-character name keeps only its
        // first 30 characters.
        if (artist.length() > 30)
            artist = artist.substring(0, 30);
        mArtist = artist;
    }

    String mSong = "";
    public String getSong()
    {
        return mSong;
    }
    public void setSong(String song)
    {
        if (song.length() > 30)
            song = song.substring(0, 30);
        mSong = song;
    }

    String mAlbum = "";
    public String getAlbum()
    {
        return mAlbum;
    }
    public void setAlbum(String album)
    {
        if (album.length() > 30)
            album = album.substring(0, 30);
        mAlbum = album;
    }

    private String mYear = "";
    public String getYear()
    {
        return mYear;
    }
    public void setYear(String year)
    {
        if (year.length() > 4)
            year = year.substring(0, 4);
        mYear = year;
    }

    String mComment = "";
    public String getComment()
    {
        return mComment;
    }
    public void setComment(String comment)
    {
        if (comment.length() > 30)
            comment = comment.substring(0, 30);
        mComment = comment;
    }

    int mGenreID;
    public int getGenreID()
    {
        return mGenreID;
    }
    public void setGenreID(int genreID)
    {
        // Values above 255 are clamped to 255, because writeTag stores the genre in a single byte.
        if (genreID > 255)
            genreID = 255;
        mGenreID = genreID;
    }

}
