/*
 * Writes a pattern file into a temporary folder, loads it into a HyphDictionary and checks the
 * breaks that Hyphenator.hyphWord inserts into single words.
 */
package cz.dradaro.cwdstudio.hyphenation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HyphenatorTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Hyphenator load(String... patterns) throws Exception
    {
        File file = tmp.newFile("hyph.dic");
        // The first line gives the encoding, and each following line holds one pattern.
        Files.write(file.toPath(), ("UTF-8\n" + String.join("\n", patterns) + "\n").getBytes(StandardCharsets.UTF_8));
        HyphDictionary dictionary = new HyphDictionary();
        dictionary.loadFromFile(file.getPath());
        return new Hyphenator(dictionary);
    }

    @Test public void patternsFromFileHyphenateWords() throws Exception
    {
        Hyphenator hyphenator = load("a1b", "1ča", "b2č");
        // a1b puts an odd score between a and b, giving ka-báča. 1ča puts an odd score before č,
        // giving ka-bá-ča.
        assertEquals("ka-bá-ča", hyphenator.hyphWord("kabáča"));
        // an even score forbids the break; two letters must stay on each side
        assertEquals("abčab", hyphenator.hyphWord("abčab"));
        assertEquals("abab", hyphenator.hyphWord("abab"));
        // leading punctuation does not count as letters before the break
        assertEquals("\u201E(abab", hyphenator.hyphWord("\u201E(abab"));
    }
}
