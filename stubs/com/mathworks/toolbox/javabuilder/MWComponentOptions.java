// Stand-in for the runtime that these machines lack, with only what datatype calls.
package com.mathworks.toolbox.javabuilder;

/**
 * Stand-in: where a component's CTF archive is read from and extracted to.
 */
public class MWComponentOptions
{
    /**
     * Where the archive is extracted.
     */
    private final MWCtfExtractLocation fExtractLocation;

    /**
     * Where the archive is read from, or null.
     */
    private MWCtfSource fCtfSource;

    /**
     * @param extractLocation where the archive is extracted.
     * @param ctfSource where the archive is read from, or null.
     */
    public MWComponentOptions(MWCtfExtractLocation extractLocation, MWCtfSource ctfSource)
    {
        fExtractLocation = extractLocation;
        fCtfSource = ctfSource;
    }

    /**
     * @param other the options to copy.
     */
    public MWComponentOptions(MWComponentOptions other)
    {
        this(other.fExtractLocation, other.fCtfSource);
    }

    /**
     * @return where the archive is extracted.
     */
    public MWCtfExtractLocation getExtractLocation()
    {
        return fExtractLocation;
    }

    /**
     * @return where the archive is read from, or null.
     */
    public MWCtfSource getCtfSource()
    {
        return fCtfSource;
    }

    /**
     * @param ctfSource where the archive is read from.
     */
    public void setCtfSource(MWCtfSource ctfSource)
    {
        fCtfSource = ctfSource;
    }
}
