package garroRio;

public abstract class Directive extends Entry implements Visitable {}
