/*
 * Builds a Document tree from the tokens of an XmlScanner by recursive descent: an optional
 * declaration, one root element, then token 1 at the end, with runs of token 0 allowed between
 * them. One token of lookahead is kept in lookahead, which accept fills and keeps on a mismatch
 * and expect discards. Attributes and child content are pushed on a shared growable stack and
 * copied off as arrays, each level removing only what it pushed. Each element is handed to
 * validator as it is parsed, and any missing token throws XmlParseException naming what was
 * wanted.
 */
package garroRio;

public final class XmlParser{

    public XmlScanner scanner;
    public XmlValidator validator;

    /**
     * -1 means no token is buffered; otherwise it holds a token read by accept but not yet
     * matched.
     */
    private int lookahead = -1;

    /**
     * Returned by parseDoctype when there is no declaration, so its result is never null;
     * parseDocument turns it back into a null doctype.
     */
    private static DocType EMPTY_NODE = new DocType(-1,-1,null);

    public XmlParser(com.sollalix.tools.CharArrayPool code, byte[] buffer){
        this.scanner = new XmlScanner(code, buffer);
        this.validator = new XmlValidator();
    }

    public final Document parseDocument(){
        
        Document document;
        DocType doctype;
        // A leading token 0 is the kind parseContent turns into a Comment; it and any that
        // directly follow are skipped here.
        if(this.accept(0)){
            // The loop runs while each accept(0) matches and stops at the first other token, which
            // stays in lookahead for the next call.
            for(boolean last=true;last;){
                last &= this.accept(0);
            }
            doctype = this.parseDoctype();
            for(boolean last=true;last;){
                last &= this.accept(0);
            }
            Element element = this.parseElement();
            if(element == null){
                throw new XmlParseException(new String[]{"xmlElement"});
            }
            for(boolean last=true;last;){
                last &= this.accept(0);
            }
            if(!this.expect(1)){
                throw new XmlParseException(new String[]{"EOF"});
            }
            document = new Document(0, this.scanner.tokenEnd(),(doctype != EMPTY_NODE) ? doctype : null, element);
        }else if((doctype = this.parseDoctype()) != null){
            for(boolean last=true;last;){
                last &= this.accept(0);
            }
            Element element = this.parseElement();
            if(element == null){
                throw new XmlParseException(new String[]{"xmlElement"});
            }
            for(boolean last=true;last;){
                last &= this.accept(0);
            }
            if(!this.expect(1)){
                throw new XmlParseException(new String[]{"EOF"});
            }

            document = new Document(0, this.scanner.tokenEnd(),(doctype != EMPTY_NODE) ? doctype : null, element);
        }else{
            document = null;
        }
        if(document == null){
            throw new XmlParseException(new String[]{"<"});
        }
        return document;
    }

    private DocType parseDoctype(){

        XmlDecl decl;
        // Token 2 opens the declaration; its attributes are gathered as in parseElement, and token
        // 3 must close it.
        if(this.accept(2)){
            int beg = this.scanner.tokenStart();
            int len = 0;
collect:
            for(;;){
                Attribute attr;
                if((attr = this.parseAttribute()) != null){
                    len++;
                    pushNode(attr);
                    continue collect;
                }
                break collect;
            }
            Attribute[] attrs;
            if(len > 0){
                // Takes the last len pushed entries: after two pushes from -1, stackTop is 1,
                // drops back to -1, and indices 0 and 1 are copied.
                System.arraycopy(stack, (stackTop -= len)+1 ,attrs = new Attribute[len], 0, len);
            }else attrs = null;

            if(!this.expect(3)){
                throw new XmlParseException(new String[]{"EndXmlDecl"});
            }
            decl = new XmlDecl(beg,this.scanner.tokenEnd(),attrs);
        }else decl = null;
        return (decl != null) ? new DocType(decl.line, this.scanner.tokenEnd(),decl) : EMPTY_NODE;
    }

    private Element parseElement(){

        // Returning null instead of throwing lets callers test for an element; the unmatched token
        // stays in lookahead.
        if(!this.accept(4)) return null;

        int start = this.scanner.tokenStart();
        char[] name = this.scanner.readName();

        {
        int len = 0;
collect:
        for(;;){
            Attribute attr;
            if((attr = this.parseAttribute()) != null){
                len++;
                pushNode(attr);
                continue collect;
            }
            break collect;
        }
        Attribute[] attrs;
        if(len > 0){
            System.arraycopy(stack, (stackTop -= len)+1 ,attrs = new Attribute[len], 0, len);
        }else attrs = null;

        // Token 5 ends a start tag that has content; token 7 closes an empty element.
        if(this.accept(5)){
            ElementNode element = new ElementNode(start,this.scanner.tokenEnd(),name,attrs);

            // Pushed before the children are parsed, so nested elements are pushed and checked
            // while this one is still on the validator.
            this.validator.push(element);

            Content[] children;
            {
                Content content;
                if((content = this.parseContent()) != null){

                    int count = 0;
                    count++;
                    pushNode(content);
coll:
                    for(;;){
                        Content next;
                        if((next = this.parseContent()) != null){
                            count++;
                            pushNode(next);
                            continue coll;
                        }
                        break coll;
                    }
                    // Nested elements parsed above have already popped their own entries, so the
                    // top count entries are exactly this element's children, in order.
                    System.arraycopy(stack, (stackTop -= count)+1, children = new Content[count], 0, count);
                }else children = null;
            }

            // Token 6 starts the end tag; its name and start position go to popChecked.
            if(!this.expect(6)){
                throw new XmlParseException(new String[]{"EndElementName"});
            }

            this.validator.popChecked(this.scanner.tokenStart(),this.scanner.readName());

            if(!this.expect(5)){
                throw new XmlParseException(new String[]{">"});
            }
            // Content is attached only after the end tag is matched; an element with no children
            // keeps null, not an empty array.
            element.content = children;
            return element;

        }else if(this.accept(7)){

            EmptyElement element = new EmptyElement(start,this.scanner.tokenEnd(),name,attrs);

            // An empty element is pushed and popped at once, so the validator sees it without
            // content.
            this.validator.push(element);
            this.validator.pop();

            return element;
        }else{
            throw new XmlParseException(new String[]{"xmlElementEmptyOrNot"});
        }
        }

    }

    private Content parseContent(){
        // Order matters: character data, then an element, then token 0 as a comment. A failed
        // accept leaves the token buffered for the next test, and null ends the caller's content
        // loop.
        if(this.accept(8)){
            return new CharData(this.scanner.tokenStart(),this.scanner.tokenEnd(),this.scanner.readCharData());
        }else{
            Element element;
            if((element = this.parseElement()) != null){
                return element;
            }else if(this.accept(0)){
                return new Comment(this.scanner.tokenStart(),this.scanner.tokenEnd(),this.scanner.readName());
            }
        }
        return null;
    }

    private Attribute parseAttribute(){

        char[] name;
        // The name is read straight from the scanner, not through accept; null means no more
        // attributes and ends the caller's loop.
        if((name = this.scanner.readAttributeName()) == null){
            return null;
        }

        int beg = this.scanner.tokenStart();
        if(this.accept(9)){
            char[] value;
            value = this.scanner.readAttributeValue();

            // The value's span drops one character at each end of the value token, while the
            // attribute's span runs from the name to the end of the value.
            return new Attribute(beg,this.scanner.tokenEnd(),name,new AttributeValue(this.scanner.tokenStart()+1,this.scanner.tokenEnd()-1,value));
        }else throw new XmlParseException(new String[]{"="});
    }

// private utils

    private boolean expect(int id){
        // With nothing buffered, a token is read and consumed whether or not it matches; a
        // buffered token is dropped even on a mismatch, as every caller throws when this returns
        // false.
        if(this.lookahead < 0){
            if(id == this.scanner.nextToken()){
                return true;
            }
        }else if(id == this.lookahead){
            this.lookahead = -1;
            return true;
        }else{
            this.lookahead = -1;
        }
        return false;
    }

    private boolean accept(int id){
        // Unlike expect, a mismatch leaves the token buffered so another alternative can be tried.
        if(this.lookahead < 0){
            this.lookahead = this.scanner.nextToken();
        }

        if(id == this.lookahead){
            this.lookahead = -1;
            return true;
        }
        return false;
    }

    /**
     * Shared by all nesting levels; stackTop indexes the topmost entry and is -1 when empty.
     */
    private Object[] stack = new Object[100];
    private int stackTop = -1;

    private void pushNode(Object node){
        try{
            // On overflow the increment has already happened, so stackTop equals the old length:
            // at 100, a 200-slot array is made, entries 0 to 99 are copied, and node goes in slot
            // 100.
            this.stack[++this.stackTop] = node;
        }catch(ArrayIndexOutOfBoundsException e){
            System.arraycopy(stack,0, stack = new Object[this.stackTop<<1], 0,this.stackTop);
            this.stack[this.stackTop] = node;
        }
    }
}
