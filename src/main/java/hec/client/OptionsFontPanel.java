package hec.client;

public class OptionsFontPanel extends javax.swing.JPanel
{
}
