package datatype;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each of the component's jobs as its user would, the M-function running in Octave.
 */
public class Class1Test
{
    /**
     * Fresh folders for each test.
     */
    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    /**
     * @return what main printed, to standard output and error both.
     */
    private static String runMain(String... args)
    {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // System.out is already the capturing stream here, so errors land in the same buffer,
        // interleaved in the order they were printed.
        System.setErr(System.out);
        try
        {
            Class1.main(args);
        }
        finally
        {
            // Restored even when main throws, so later tests print to the real console again.
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    /**
     * main shows the function's answer, and only prints an error that it meets.
     */
    @Test
    public void mainPrintsWhatOctaveShows()
    {
        assertEquals("ans = char", runMain("hello").trim());
        // With no argument the function fails. main must catch and print that MWException: a throw
        // would end the test before the assertion.
        String failed = runMain();
        assertTrue(failed, failed.contains("MWException: error: 'x' undefined"));
    }

    /**
     * The no-arg constructor finds the archive on the class path; inputs keep their Java types.
     */
    @Test
    public void defaultOptionsReadTheClassPath() throws MWException
    {
        Class1 component = new Class1();
        // The leading 1 is the number of outputs. An Integer arrives as int32 and a String as
        // char.
        assertArrayEquals(new Object[] {"int32"}, component.datatype(1, 42));
        assertArrayEquals(new Object[] {"char"}, component.datatype(1, "abc"));
    }

    /**
     * A folder must hold datatype.ctf.
     */
    @Test
    public void folderHoldsTheArchive() throws Exception
    {
        File withArchive = fFolder.newFolder();
        // Copies the archive that the no-arg constructor reads from the class path, so this folder
        // holds one.
        try (InputStream ctf = Class1.class.getResourceAsStream("datatype.ctf"))
        {
            Files.copy(ctf, new File(withArchive, "datatype.ctf").toPath());
        }
        assertArrayEquals(new Object[] {"int32"}, new Class1(withArchive.getPath()).datatype(1, 42));
        // A fresh folder holds no datatype.ctf, so construction fails.
        assertThrows(MWException.class, () -> new Class1(fFolder.newFolder().getPath()));
    }

    /**
     * Options without a CTF source fall back to the class path, leaving the caller's untouched.
     */
    @Test
    public void optionsWithoutSourceFallBack() throws Exception
    {
        Path folder = fFolder.newFolder().toPath();
        MWComponentOptions options =
            new MWComponentOptions(new MWCtfExtractLocation(folder.toString()), null);
        assertArrayEquals(new Object[] {"int32"}, new Class1(options).datatype(1, 42));
        // The archive comes from the class path but is still extracted under the given location.
        // Path.endsWith matches the last name element.
        assertTrue(Files.walk(folder).anyMatch(file -> file.endsWith("datatype.m")));
        // Class1 must set its source on a copy. Setting it on these options would fail this check.
        assertNull(options.getCtfSource());
    }

    /**
     * The List and array forms fill the caller's lhs; the function takes one input only.
     */
    @Test
    public void lhsFormsFillTheCallersOutputs() throws MWException
    {
        Class1 component = new Class1();
        // One slot asks for one output; an empty list would ask for none.
        List<Object> lhs = new ArrayList<>(Arrays.asList((Object) null));
        component.datatype(lhs, Arrays.asList((Object) true));
        assertEquals(Arrays.asList("logical"), lhs);
        Object[] lhsArray = new Object[1];
        // The double[] is a single input, a row vector.
        component.datatype(lhsArray, new Object[] {new double[] {1, 2}});
        assertArrayEquals(new Object[] {"double"}, lhsArray);
        // One output and two inputs, 42 and 43; Octave rejects the second input.
        assertThrows(MWException.class, () -> component.datatype(1, 42, 43));
    }

    /**
     * Instances made before disposeAllInstances can no longer call the function.
     */
    @Test
    public void disposedInstancesRefuseCalls() throws MWException
    {
        Class1 component = new Class1();
        // Static: it disposes instances that already exist, not just later ones.
        Class1.disposeAllInstances();
        assertThrows(MWException.class, () -> component.datatype(1, 42));
    }

    /**
     * Class1Remote calls reach the component over RMI, and its failures come back as
     * RemoteException.
     */
    @Test
    public void remoteCallsReachTheComponent() throws Exception
    {
        // The exported objects name this host, so clients connect back to localhost.
        System.setProperty("java.rmi.server.hostname", "localhost");
        int port;
        // Port 0 lets the system pick a free port. The socket is closed so the registry can take
        // that port.
        try (ServerSocket free = new ServerSocket(0))
        {
            port = free.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        try
        {
            registry.rebind("datatype", RemoteProxy.newProxyFor(new Class1(), Class1Remote.class, false));
            Class1Remote remote =
                (Class1Remote) LocateRegistry.getRegistry("localhost", port).lookup("datatype");
            assertArrayEquals(new Object[] {"int32"}, remote.datatype(1, 42));
            RemoteException failure =
                assertThrows(RemoteException.class, () -> remote.datatype(1, 42, 43));
            assertTrue(failure.getMessage(), failure.getMessage().contains("too many inputs"));
            remote.dispose();
        }
        finally
        {
            // Forced, so the port is freed even if an assertion above failed.
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
