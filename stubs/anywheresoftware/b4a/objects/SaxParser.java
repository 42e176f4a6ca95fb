// Stand-in for the B4A runtime's SAX parser, on the JDK's SAX: raises <prefix>_startelement and
// <prefix>_endelement (with the element's own text) on the caller's BA.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayDeque;

import javax.xml.parsers.SAXParserFactory;

/**
 * Keeps no Parents list, unlike B4A's SaxParser, which lists the names of the elements that
 * enclose the current one while it parses.
 */
public class SaxParser {
    private BA ba;

    public static class AttributesWrapper extends AbsObjectWrapper<Attributes> {
        public int getSize() {
            return getObject().getLength();
        }

        public String GetName(int index) {
            return getObject().getQName(index);
        }

        public String GetValue(int index) {
            return getObject().getValue(index);
        }
    }

    public void Initialize(BA ba) {
        this.ba = ba;
    }

    public void Parse(InputStream in, final String prefix) throws Exception {
        final ArrayDeque<StringBuilder> texts = new ArrayDeque<StringBuilder>();
        SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                texts.push(new StringBuilder());
                AttributesWrapper aw = new AttributesWrapper();
                aw.setObject(attributes);
                ba.raiseEvent(null, prefix + "_startelement", uri, qName, aw);
            }

            /** External entities and DTDs are read as empty: a feed from the network names no file or address to read. */
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new java.io.StringReader(""));
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (!texts.isEmpty())
                    texts.peek().append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                StringBuilderWrapper text = new StringBuilderWrapper();
                text.setObject(texts.pop());
                ba.raiseEvent(null, prefix + "_endelement", uri, qName, text);
            }
        });
    }
}
