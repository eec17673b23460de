/*
 * Holds a constant array of 75 animal names, one per level, which the win dialog reads by level;
 * level 2, for example, reads index 1, Dog.
 */
package com.jalritix.toddlerpuzzlegameanimals;

/** The animal of each level, index level-1, shown in the win dialog. */
public class ClubName {

    /**
     * The entry count has to match the 75 levels, or the last level's lookup would fall outside
     * the array.
     */
    public static final String[] NAME_CLUB = {
        "Cat", "Dog", "Cow", "Horse", "Pig", "Sheep", "Goat", "Duck", "Chicken", "Rabbit",
        "Mouse", "Lion", "Tiger", "Elephant", "Giraffe", "Zebra", "Monkey", "Bear", "Panda", "Koala",
        "Kangaroo", "Fox", "Wolf", "Deer", "Owl", "Parrot", "Penguin", "Dolphin", "Whale", "Shark",
        "Turtle", "Frog", "Snake", "Crocodile", "Hippo", "Rhino", "Camel", "Squirrel", "Hedgehog", "Bee",
        "Butterfly", "Ladybird", "Snail", "Fish", "Octopus", "Crab", "Starfish", "Seal", "Polar Bear", "Flamingo",
        "Swan", "Eagle", "Peacock", "Donkey", "Llama", "Raccoon", "Beaver", "Otter", "Bat", "Cheetah",
        "Leopard", "Gorilla", "Sloth", "Hamster", "Goose", "Turkey", "Pelican", "Ostrich", "Moose", "Buffalo",
        "Lizard", "Jellyfish", "Seahorse", "Walrus", "Unicorn Fish"
    };
}
