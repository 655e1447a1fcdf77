// Stand-in for the runtime that these machines lack, with only what datatype calls.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.Disposable;

/**
 * Stand-in: the base of a component class, holding its runtime instance.
 * @param <T> the component class.
 */
public class MWComponentInstance<T> implements Disposable
{
    /**
     * The runtime that runs the component's M-functions.
     */
    protected final MWMCR fMCR;

    /**
     * @param mcr the runtime that runs the component's M-functions.
     */
    protected MWComponentInstance(MWMCR mcr)
    {
        fMCR = mcr;
    }

    @Override
    public void dispose()
    {
        fMCR.dispose();
    }
}
